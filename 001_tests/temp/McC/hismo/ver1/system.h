// Version 1 of the small C++ system that the hismo tests follow.
namespace first_namespace {

class FirstClass {
public:
	void firstMethod(int count);
private:
	int firstAttribute;
};

class SecondClass {
public:
	void secondMethod();
};

}

namespace global_variables {
int firstGlobalVariable = 0;
}
